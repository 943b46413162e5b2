package com.lanrizo.customize;

/**
 * Same as util.ImageTransformation, under the name UiHelper uses.
 */
public final class ImageTransformation extends com.lanrizo.util.ImageTransformation {
}
