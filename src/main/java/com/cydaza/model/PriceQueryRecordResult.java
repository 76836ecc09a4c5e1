package com.cydaza.model;

import java.io.Serializable;

/**
 * 价格查询记录，由 SysState 序列化保存。
 */
public class PriceQueryRecordResult implements Serializable {
}
