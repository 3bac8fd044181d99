/*
 * Holds a set of device restriction switches as a Serializable bean: twenty-six boolean allow,
 * force and Safari flags, a payload UUID string and a boxed Safari cookie setting. Each field has
 * one getter and one setter that read or write it directly, with no validation and no link between
 * fields, so any combination of values can be stored. Every field type is boolean, String or
 * Integer, all of which Java serialization can write.
 */
package com.evvalio.byod.portal.modellib.policy.model;

import java.io.Serializable;

public class RestrictionCfg implements Serializable {
	/**
	 * Primitive booleans start false, so on a new instance every allow and force getter returns
	 * false until its setter runs.
	 */
	private boolean allowAddingGameCenterFriends;
	private boolean allowAppInstallation;
	private boolean allowAssistant;
	private boolean allowAssistantWhileLocked;
	private boolean allowCamera;
	private boolean allowCloudBackup;
	private boolean allowCloudDocumentSync;
	private boolean allowDiagnosticSubmission;
	private boolean allowExplicitContent;
	private boolean allowGlobalBackgroundFetchWhenRoaming;
	private boolean allowInAppPurchases;
	private boolean allowMultiplayerGaming;
	private boolean allowPhotoStream;
	private boolean allowSafari;
	/**
	 * The field name uses a capital S, and the accessors follow it: isAllowScreenShot and
	 * setAllowScreenShot.
	 */
	private boolean allowScreenShot;
	private boolean allowUntrustedTLSPrompt;
	private boolean allowVideoConferencing;
	private boolean allowVoiceDialing;
	private boolean allowYouTube;
	private boolean allowiTunes;
	private boolean forceEncryptedBackup;
	private boolean forceITunesStorePasswordEntry;
	/**
	 * Null until set. setPayloadUUID stores any string without checking its format.
	 */
	private String payloadUUID;
	/**
	 * Boxed Integer, so null (unset) is distinct from 0. No range is checked when it is set.
	 */
	private Integer safariAcceptCookies;
	private boolean safariAllowAutoFill;
	private boolean safariAllowJavaScript;
	private boolean safariAllowPopups;
	private boolean safariForceFraudWarning;

	/**
	 * Returns null on an instance where setPayloadUUID was never called.
	 */
	public String getPayloadUUID() {
		return this.payloadUUID;
	}

	/**
	 * May return null. Assigning the result to an int unboxes it and throws NullPointerException
	 * when the value is unset.
	 */
	public Integer getSafariAcceptCookies() {
		return this.safariAcceptCookies;
	}

	/**
	 * Boolean getters use the is prefix, so bean tools read each pair as a property named after
	 * the field, e.g. allowAddingGameCenterFriends.
	 */
	public boolean isAllowAddingGameCenterFriends() {
		return this.allowAddingGameCenterFriends;
	}

	public boolean isAllowAppInstallation() {
		return this.allowAppInstallation;
	}

	public boolean isAllowAssistant() {
		return this.allowAssistant;
	}

	public boolean isAllowAssistantWhileLocked() {
		return this.allowAssistantWhileLocked;
	}

	public boolean isAllowCamera() {
		return this.allowCamera;
	}

	public boolean isAllowCloudBackup() {
		return this.allowCloudBackup;
	}

	public boolean isAllowCloudDocumentSync() {
		return this.allowCloudDocumentSync;
	}

	public boolean isAllowDiagnosticSubmission() {
		return this.allowDiagnosticSubmission;
	}

	public boolean isAllowExplicitContent() {
		return this.allowExplicitContent;
	}

	public boolean isAllowGlobalBackgroundFetchWhenRoaming() {
		return this.allowGlobalBackgroundFetchWhenRoaming;
	}

	public boolean isAllowInAppPurchases() {
		return this.allowInAppPurchases;
	}

	public boolean isAllowMultiplayerGaming() {
		return this.allowMultiplayerGaming;
	}

	public boolean isAllowPhotoStream() {
		return this.allowPhotoStream;
	}

	public boolean isAllowSafari() {
		return this.allowSafari;
	}

	public boolean isAllowScreenShot() {
		return this.allowScreenShot;
	}

	public boolean isAllowUntrustedTLSPrompt() {
		return this.allowUntrustedTLSPrompt;
	}

	public boolean isAllowVideoConferencing() {
		return this.allowVideoConferencing;
	}

	public boolean isAllowVoiceDialing() {
		return this.allowVoiceDialing;
	}

	public boolean isAllowYouTube() {
		return this.allowYouTube;
	}

	/**
	 * The lowercase i is kept in the name, so isAllowiTunes and setAllowiTunes pair up as the
	 * property allowiTunes.
	 */
	public boolean isAllowiTunes() {
		return this.allowiTunes;
	}

	/**
	 * The force flags are stored independently of the allow flags. Setting forceEncryptedBackup
	 * changes no other field, allowCloudBackup included.
	 */
	public boolean isForceEncryptedBackup() {
		return this.forceEncryptedBackup;
	}

	public boolean isForceITunesStorePasswordEntry() {
		return this.forceITunesStorePasswordEntry;
	}

	public boolean isSafariAllowAutoFill() {
		return this.safariAllowAutoFill;
	}

	public boolean isSafariAllowJavaScript() {
		return this.safariAllowJavaScript;
	}

	public boolean isSafariAllowPopups() {
		return this.safariAllowPopups;
	}

	public boolean isSafariForceFraudWarning() {
		return this.safariForceFraudWarning;
	}

	/**
	 * Each setter only assigns its own field. Flags whose names pair up, such as allowAssistant
	 * and allowAssistantWhileLocked, must each be set by the caller.
	 */
	public void setAllowAddingGameCenterFriends(boolean allowAddingGameCenterFriends) {
		this.allowAddingGameCenterFriends = allowAddingGameCenterFriends;
	}

	public void setAllowAppInstallation(boolean allowAppInstallation) {
		this.allowAppInstallation = allowAppInstallation;
	}

	public void setAllowAssistant(boolean allowAssistant) {
		this.allowAssistant = allowAssistant;
	}

	public void setAllowAssistantWhileLocked(boolean allowAssistantWhileLocked) {
		this.allowAssistantWhileLocked = allowAssistantWhileLocked;
	}

	public void setAllowCamera(boolean allowCamera) {
		this.allowCamera = allowCamera;
	}

	public void setAllowCloudBackup(boolean allowCloudBackup) {
		this.allowCloudBackup = allowCloudBackup;
	}

	public void setAllowCloudDocumentSync(boolean allowCloudDocumentSync) {
		this.allowCloudDocumentSync = allowCloudDocumentSync;
	}

	public void setAllowDiagnosticSubmission(boolean allowDiagnosticSubmission) {
		this.allowDiagnosticSubmission = allowDiagnosticSubmission;
	}

	public void setAllowExplicitContent(boolean allowExplicitContent) {
		this.allowExplicitContent = allowExplicitContent;
	}

	public void setAllowGlobalBackgroundFetchWhenRoaming(boolean allowGlobalBackgroundFetchWhenRoaming) {
		this.allowGlobalBackgroundFetchWhenRoaming = allowGlobalBackgroundFetchWhenRoaming;
	}

	public void setAllowInAppPurchases(boolean allowInAppPurchases) {
		this.allowInAppPurchases = allowInAppPurchases;
	}

	public void setAllowMultiplayerGaming(boolean allowMultiplayerGaming) {
		this.allowMultiplayerGaming = allowMultiplayerGaming;
	}

	public void setAllowPhotoStream(boolean allowPhotoStream) {
		this.allowPhotoStream = allowPhotoStream;
	}

	public void setAllowSafari(boolean allowSafari) {
		this.allowSafari = allowSafari;
	}

	public void setAllowScreenShot(boolean allowScreenShot) {
		this.allowScreenShot = allowScreenShot;
	}

	public void setAllowUntrustedTLSPrompt(boolean allowUntrustedTLSPrompt) {
		this.allowUntrustedTLSPrompt = allowUntrustedTLSPrompt;
	}

	public void setAllowVideoConferencing(boolean allowVideoConferencing) {
		this.allowVideoConferencing = allowVideoConferencing;
	}

	public void setAllowVoiceDialing(boolean allowVoiceDialing) {
		this.allowVoiceDialing = allowVoiceDialing;
	}

	public void setAllowYouTube(boolean allowYouTube) {
		this.allowYouTube = allowYouTube;
	}

	public void setAllowiTunes(boolean allowiTunes) {
		this.allowiTunes = allowiTunes;
	}

	public void setForceEncryptedBackup(boolean forceEncryptedBackup) {
		this.forceEncryptedBackup = forceEncryptedBackup;
	}

	public void setForceITunesStorePasswordEntry(boolean forceITunesStorePasswordEntry) {
		this.forceITunesStorePasswordEntry = forceITunesStorePasswordEntry;
	}

	public void setPayloadUUID(String payloadUUID) {
		this.payloadUUID = payloadUUID;
	}

	/**
	 * Null is stored as is, returning the field to its initial unset value.
	 */
	public void setSafariAcceptCookies(Integer safariAcceptCookies) {
		this.safariAcceptCookies = safariAcceptCookies;
	}

	/**
	 * The Safari sub-flags are stored whatever allowSafari holds. Nothing here clears them when
	 * allowSafari is false.
	 */
	public void setSafariAllowAutoFill(boolean safariAllowAutoFill) {
		this.safariAllowAutoFill = safariAllowAutoFill;
	}

	public void setSafariAllowJavaScript(boolean safariAllowJavaScript) {
		this.safariAllowJavaScript = safariAllowJavaScript;
	}

	public void setSafariAllowPopups(boolean safariAllowPopups) {
		this.safariAllowPopups = safariAllowPopups;
	}

	public void setSafariForceFraudWarning(boolean safariForceFraudWarning) {
		this.safariForceFraudWarning = safariForceFraudWarning;
	}
}
