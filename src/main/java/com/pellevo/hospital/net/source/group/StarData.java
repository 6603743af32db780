/*
 * Response type that declares nothing beyond what AbstractNetData provides.
 */
package com.pellevo.hospital.net.source.group;

import com.common.net.AbstractNetData;

public class StarData extends AbstractNetData {
}
