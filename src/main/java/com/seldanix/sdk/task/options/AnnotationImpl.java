package com.seldanix.sdk.task.options;

/**
 * Implementation of the {@link TaskAnnotation} annotation. <br>
 */
public final class AnnotationImpl implements TaskAnnotation {
    /**
     * Always reports TaskAnnotation as this instance's annotation type.
     */
    @Override
    public final Class annotationType() {
        return TaskAnnotation.class;
    }
}
