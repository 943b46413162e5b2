// Stand-in for Lassi's com.lassi.domain.media.LassiConfig (Lassi is not served).
package com.lassi.domain.media;

public class LassiConfig {
    public boolean isCrop;
}
