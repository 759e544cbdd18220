package com.raldevio.rental.model.base;

import java.io.Serializable;

/**
 * Base of the data beans: they travel in intents, so they are serializable.
 */
public class SuperBean implements Serializable {
}
