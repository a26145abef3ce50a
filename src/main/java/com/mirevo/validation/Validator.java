package com.mirevo.validation;

/**
 * One rule of a validation run. The service asks it to check a context; an error it returns is
 * then handed back to it, and it decides whether the error stops the run.
 */
public abstract class Validator {
    /** Checks the context; null means the rule has nothing to report. */
    protected abstract ValidationError check(ValidationContext vc);

    /** By default any reported error stops the run. */
    protected void handleValidationError(ValidationError ve) throws ValidationException {
        throw new ValidationException(ve);
    }

    public String getName() {
        return getClass().getName();
    }
}
