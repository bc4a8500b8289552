package com.lanratra.ibraceletplus.rayinview.bean;

/**
 * One ECG measurement session of the service.
 */
public class EcgSession2 {
}
