/*
 * Abstract base for page objects: each subclass supplies an anchor locator, a relative URL and a
 * title per language, and the no-argument overloads resolve them for the language currently set in
 * TestLanguage.
 */
package com.fenrovex.email;

import com.fenrovex.miscfunctions.util.Constants;
import com.fenrovex.miscfunctions.util.TestLanguage;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.openqa.selenium.By;
import org.openqa.selenium.support.ui.ExpectedConditions;

public abstract class BasePage extends GmailWebComponent {
	protected Logger log = LogManager.getLogger(BasePage.class);

	protected abstract By anchorElement();

	@Override
	public abstract String getRelativeURL(Constants.Language language);

	protected final String getRelativeURL() {
		return getRelativeURL(TestLanguage.getLanguage());
	}

	protected abstract String getPageTitle(Constants.Language language);

	protected final String getPageTitle() {
		return getPageTitle(TestLanguage.getLanguage());
	}

	public void validateTitle() {
		log.info(String.format("Attempting to validate the current page title as: %s", getPageTitle()));
		getWait().until(ExpectedConditions.titleIs(getPageTitle()));
	}

	/**
	 * The title is checked first, so the parent class's validate() only runs once the exact
	 * expected title has appeared within getWait's wait.
	 */
	public void validatePage() throws GmailValidationException {
		validateTitle();
		validate();
	}
}
