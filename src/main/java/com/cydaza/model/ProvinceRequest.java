package com.cydaza.model;

import java.io.Serializable;

/**
 * 省份请求（服务 11015），请求体为空。
 */
public class ProvinceRequest implements Serializable {
}
