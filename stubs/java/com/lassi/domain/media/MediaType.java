// Stand-in for Lassi's com.lassi.domain.media.MediaType (Lassi is not served).
package com.lassi.domain.media;

public enum MediaType {
    IMAGE
}
