/*
 * Response type that declares nothing of its own beyond AbstractNetData.
 */
package com.pellevo.hospital.net.source.patient;

import com.common.net.AbstractNetData;

public class CasDeleteData extends AbstractNetData {
}
