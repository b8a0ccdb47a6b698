/* Stand-in for the photo picker library (not served by Maven Central): how many images may be picked. */
package com.lidong.photopicker;

public enum SelectModel {
    SINGLE, MULTI
}
