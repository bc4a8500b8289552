package com.lanratra.ibraceletplus.rayinview.bean;

/**
 * The result of one ECG measurement.
 */
public class EcgRecord2 {
    public int heartRate;
    public int healthScore;
}
