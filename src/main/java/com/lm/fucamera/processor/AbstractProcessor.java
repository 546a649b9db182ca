/*
 * Adds nothing to BaseProcessor beyond a constructor that forwards the render view.
 */
package com.lm.fucamera.processor;

import com.lm.fucamera.provider.RenderView;

abstract public class AbstractProcessor extends BaseProcessor {

    public AbstractProcessor(RenderView glView) {
        super(glView);
    }

}
