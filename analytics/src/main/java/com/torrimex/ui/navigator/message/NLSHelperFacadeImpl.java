package com.torrimex.ui.navigator.message;

import org.eclipse.rap.rwt.RWT;

public class NLSHelperFacadeImpl extends NLSHelperFacade {

	@Override
	public Object messagesGetInternal(Class messageClass) {
		// The argument is ignored; this always loads the bundle
		// "com.torrimex.ui.navigator.message.messages", read as ISO-8859-1.
		return RWT.NLS.getISO8859_1Encoded(Messages.class.getPackage().getName() + ".messages", Messages.class); //$NON-NLS-1$
	}

}
