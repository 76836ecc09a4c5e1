package com.cydaza.model;

import java.io.Serializable;

/**
 * 标准配置项；对比表不显示它，调用方不读取其字段。
 */
public class Standard implements Serializable {
}
