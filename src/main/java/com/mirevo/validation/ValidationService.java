package com.mirevo.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a chain of validators over contexts, in the order they were added, and tells the
 * handlers what happens. A context fails when a validator's error handling throws; the rest of
 * the chain is then skipped for that context.
 */
public class ValidationService {
    private final List validators = new ArrayList();
    private final List handlers = new ArrayList();

    public void addValidator(Validator v) {
        validators.add(v);
    }

    public void addEventHandler(ValidateEventHandlable h) {
        handlers.add(h);
    }

    /** True when every context passed the whole chain. */
    public boolean validate(ValidationContext[] contexts) {
        ValidationEventArgs args = new ValidationEventArgs(null);
        fire(0, args);
        boolean ok = true;
        for (int i = 0; i < contexts.length; i++) {
            ValidationEventArgs a = new ValidationEventArgs(contexts[i]);
            fire(2, a);
            ok &= run(a);
        }
        fire(1, args);
        return ok;
    }

    public boolean validate(ValidationContext context) {
        return validate(new ValidationContext[] { context });
    }

    private boolean run(ValidationEventArgs a) {
        for (int i = 0; i < validators.size(); i++) {
            a.validator = (Validator) validators.get(i);
            a.error = null;
            a.exception = null;
            fire(3, a);
            ValidationError e = a.validator.check(a.context);
            if (e == null)
                continue;
            e.setContext(a.context);
            a.error = e;
            fire(4, a);
            try {
                a.validator.handleValidationError(e);
            } catch (ValidationException x) {
                a.exception = x;
                fire(5, a);
                return false;
            }
        }
        return true;
    }

    private void fire(int event, ValidationEventArgs a) {
        for (int i = 0; i < handlers.size(); i++) {
            ValidateEventHandlable h = (ValidateEventHandlable) handlers.get(i);
            switch (event) {
            case 0: h.onBeginValidate(this, a); break;
            case 1: h.onEndValidate(this, a); break;
            case 2: h.onNextValidationContext(this, a); break;
            case 3: h.onNextValidator(this, a); break;
            case 4: h.onValidationError(this, a); break;
            default: h.onValidationException(this, a);
            }
        }
    }
}
