package com.lanletro.pt;

import android.content.res.Resources;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * appcompat-v7 23.2.1 wraps the activity's Resources in TintResources, built with the deprecated
 * Resources(AssetManager, DisplayMetrics, Configuration) constructor, which sets
 * mClassLoader = ClassLoader.getSystemClassLoader(). Under Robolectric that is the JVM's class path loader,
 * not the sandbox, so XML drawables that name a class (SDK 35's progress_*_material ->
 * com.android.internal.graphics.drawable.AnimationScaleListDrawable) fail to inflate (every ProgressBar, ListFragment).
 * Default a null class loader to the sandbox loader instead.
 */
@Implements(Resources.class)
public class ShadowResourcesSandboxLoader extends ShadowResources {
    @RealObject private Resources real;

    @Implementation
    protected void __constructor__(ClassLoader classLoader) {
        Shadow.invokeConstructor(Resources.class, real,
                ClassParameter.from(ClassLoader.class,
                        classLoader != null ? classLoader : Resources.class.getClassLoader()));
    }
}
