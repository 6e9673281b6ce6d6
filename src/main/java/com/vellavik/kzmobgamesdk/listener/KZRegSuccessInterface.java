/*
 * Declares no methods, so implementing it adds only a type tag.
 */
package com.vellavik.kzmobgamesdk.listener;

public interface KZRegSuccessInterface {

}
