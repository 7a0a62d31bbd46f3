/*
 * Common supertype that BaseViewModelFragment's VM parameter must extend.
 */
package com.lib.common.base;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}
