// Stand-in for Lassi's com.lassi.data.media.MiMedia (Lassi is not served): one picked file.
package com.lassi.data.media;

import java.io.Serializable;

public class MiMedia implements Serializable {
    private final String name;
    private final String path;

    public MiMedia(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
