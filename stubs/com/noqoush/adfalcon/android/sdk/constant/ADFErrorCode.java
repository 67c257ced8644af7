/*
 * Stand-in for the AdFalcon SDK's error codes (no registry serves that SDK here).
 */
package com.noqoush.adfalcon.android.sdk.constant;

public enum ADFErrorCode {
	COMMUNICATION_ERROR
}
