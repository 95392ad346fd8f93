/*
 * Exposes the annotations attached to a reflected element.
 */
package app.reflect

import java.lang.annotation.Annotation

interface Annotated {
    val annotations: List<Annotation>
}
