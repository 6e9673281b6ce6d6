package com.vellavik.commonsdk;

/**
 * The parameters of KZCharger.charge.
 */
public class KZChargeParams {
}
