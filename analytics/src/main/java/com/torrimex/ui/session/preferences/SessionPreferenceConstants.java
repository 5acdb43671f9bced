package com.torrimex.ui.session.preferences;

/**
 * Preference keys: changing a key's string stops lookups from finding previously stored values.
 */
public class SessionPreferenceConstants {
	// Clé du dernier profil sélectionné par l'utilisateur
	public static final String lastUserSelectedPofil = "lastUserSelectedPofil";
}
