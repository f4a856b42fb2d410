/*
 * Empty final class with no members or behaviour.
 */
package com.obvalio.huozhu;

public final class Placeholder {
}
