/*
 * Registers CardsLoadAction as the handler for the "load" action name.
 */
package com.baidu.bainuo.component.provider.cardprovider;

import com.baidu.bainuo.component.provider.ActionProvider;

public class CardProvider extends ActionProvider {
	public CardProvider() {
		addAction("load", CardsLoadAction.class);
	}
}
