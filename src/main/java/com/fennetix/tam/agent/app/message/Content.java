/*
 * Declares an empty message type with no fields or methods.
 */
package com.fennetix.tam.agent.app.message;

public class Content {
}
