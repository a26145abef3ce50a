/*
 * Callbacks of a ValidationService run: begin and end once per validate call, then per context,
 * per validator, and on each reported error. An exception event ends that context's chain.
 */
package com.mirevo.validation;

/** Listens to a validation run. */
public interface ValidateEventHandlable {
    void onBeginValidate(ValidationService vs, ValidationEventArgs args);

    void onEndValidate(ValidationService vs, ValidationEventArgs args);

    void onNextValidationContext(ValidationService vs, ValidationEventArgs args);

    void onNextValidator(ValidationService vs, ValidationEventArgs args);

    void onValidationError(ValidationService vs, ValidationEventArgs args);

    void onValidationException(ValidationService vs, ValidationEventArgs args);
}
