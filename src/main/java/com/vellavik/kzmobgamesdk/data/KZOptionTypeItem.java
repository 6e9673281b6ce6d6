/*
 * Public-field holder pairing an option type's display name with its id.
 */
package com.vellavik.kzmobgamesdk.data;

public class KZOptionTypeItem {
    public String mName;
    public String mId;

}
