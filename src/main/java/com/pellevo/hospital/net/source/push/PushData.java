package com.pellevo.hospital.net.source.push;

import com.common.net.AbstractNetData;

public class PushData extends AbstractNetData {
}
