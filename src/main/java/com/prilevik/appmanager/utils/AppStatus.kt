/*
 * Lists the refund states, each carrying an integer code from -1 to 2.
 */
package com.prilevik.appmanager.utils

enum class AppStatus(val value: Int) {

    /**
     * 默认所有未添加到待退款列表的数据
     */
    DEFAULT(-1),

    /**
     * 错误状态,不可退款
     */
    FAILED(0),

    REFUND_WAITING(1),

    REFUND_SUCCESS(2);
}
