package com.pellevo.hospital.net.source.relation;

import com.common.net.AbstractNetData;

public class PatientRequestData extends AbstractNetData {
}
