/*
 * Response type that adds nothing beyond what AbstractNetData already declares.
 */
package com.pellevo.hospital.net.source.account;

import com.common.net.AbstractNetData;

public class PapersData extends AbstractNetData {
}
