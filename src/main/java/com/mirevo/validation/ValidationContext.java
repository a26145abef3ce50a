package com.mirevo.validation;

/** What a validation run checks; validators record their findings in it. */
public class ValidationContext {
}
