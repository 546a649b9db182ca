/*
 * Declares the setters a filter target exposes: an active flag with its getter, a position, a type
 * and the GPUImageFilter subclass it uses.
 */
package com.lemon.faceu.openglfilter.gpuimage.filtergroup;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;

public interface FilterTarget
{
    public void setActive( boolean active );

    public boolean isActive();

    public void setPosition( int position );

    public void setType( int type );

    public void setFilterClass( Class<? extends GPUImageFilter> clazz );

}
