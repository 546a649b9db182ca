/*
 * FilterStrengthManager reads these constants to fill its per-type defaults. For types 3 and 7 it
 * picks LOW or HIGH through isExperimentEnabled.
 */
package com.lemon.faceu.common.filter;

// Default filter strengths per filter type.
public interface FilterStrengthDefaults {
    int TYPE3_STRENGTH_LOW = 40;
    int TYPE3_STRENGTH_HIGH = 70;
    int TYPE4_STRENGTH = 50;
    int TYPE5_STRENGTH = 80;
    int TYPE13_STRENGTH = 20;
    int TYPE9_STRENGTH = 30;
    int TYPE6_STRENGTH = 30;
    int TYPE7_STRENGTH_LOW = 30;
    int TYPE7_STRENGTH_HIGH = 40;
    int TYPE8_STRENGTH = 30;
    int TYPE14_STRENGTH = 0;
    int TYPE15_STRENGTH = 70;
}
