package com.seldanix.sdk.task.options;

/**
 * Marker annotation for SDK tasks; {@link AnnotationImpl} implements it.
 */
public @interface TaskAnnotation {
}
