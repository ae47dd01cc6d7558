/*
 * Holds MATRIX_PKG, the prefix for AccountManagerKt's broadcast action names.
 */
@file:JvmName("MatrixCoreSdkKt")

package com.bytedance.pico.platform.sdk.core

private const val TAG = "MatrixOnesSdk"
val MATRIX_PKG = "com.bytedance.pico.matrix"
