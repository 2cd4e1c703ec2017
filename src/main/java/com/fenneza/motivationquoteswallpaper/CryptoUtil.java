/*
 * crypt ignores both key and text and ends every call by throwing GeneralSecurityException, a
 * checked exception, so each caller needs a catch or a throws clause.
 */
package com.fenneza.motivationquoteswallpaper;

import java.security.GeneralSecurityException;

/**
 * The server's addresses are kept encrypted in assets that do not ship, and no cipher for them
 * ships either: crypt always refuses, and StartingActivity.decrypt then gives "".
 */
public class CryptoUtil {

	public static String crypt(String key, String text) throws GeneralSecurityException
	{
		throw new GeneralSecurityException("No cipher for the hidden addresses ships with this build");
	}
}
