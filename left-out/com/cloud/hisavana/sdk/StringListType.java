/*
 * Empty subclass that fixes TypeHolder's type parameter to List<? extends String>.
 */
package com.cloud.hisavana.sdk;

import java.util.List;

import types.TypeHolder;

public final class StringListType extends TypeHolder<List<? extends String>> {
}
