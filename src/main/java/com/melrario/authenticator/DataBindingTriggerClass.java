package com.melrario.authenticator;

/**
 * Empty marker class.
 */
public class DataBindingTriggerClass {}
