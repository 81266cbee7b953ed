/*
 * Creates, holds per thread and quits Selenium browser drivers for two separate roles, dash and
 * polaris, each kept in its own ThreadLocal so that parallel test threads do not share a browser.
 * One lazily created instance owns both ThreadLocals, and a static block sets the
 * driver-executable system properties when the class loads. Each create call goes through
 * initializeBrowser, which picks a browser by name, builds its options or capabilities, starts the
 * driver and maximizes the window. Both create methods request Chrome. Drivers must be quit on the
 * thread that created them, because every lookup is per thread.
 */
package com.fenrovex.email;

import com.fenrovex.miscfunctions.util.ManageDriverExecutable;

import java.io.File;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.openqa.selenium.Capabilities;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.FirefoxOptions;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.remote.DesiredCapabilities;

public class GmailDrivers {

    private static GmailDrivers instance = null;

    private GmailDrivers() {
        dashDrivers = new ThreadLocal<>();
        polarisDrivers = new ThreadLocal<>();
    }

    /**
     * Synchronized so that two threads calling it at once cannot build two instances; after the
     * first call the same object is returned for the life of the class.
     */
    public synchronized static GmailDrivers getInstance() {
        if (instance == null) {
            instance = new GmailDrivers();
        }
        return instance;
    }
    private static Logger log = Logger.getLogger(GmailDrivers.class);
    
    // Have to maintain the browserDriver/chromedriver.exe in the below pathname
    static {
        // Runs once when the class loads. The Chrome path is only looked up when no
        // webdriver.chrome.driver property was already given, so a -D setting wins; the gecko and
        // IE properties are always overwritten.
        if( System.getProperty("webdriver.chrome.driver") == null) {
            ManageDriverExecutable.setChromeDriverExecutableFromLocalDirectoryMostRecent(new File("C:/MyDocuments/browserDriver/"));
        }
        System.setProperty("webdriver.gecko.driver", "k:/AutomationJavaCode/browserDriver/geckodriver.exe");
        System.setProperty("webdriver.ie.driver", "k:/AutomationJavaCode/browserDriver/IEDriverServer.exe");    		
    }

    /**
     * Each thread sees only the driver it set itself; a thread that never called a create method
     * gets null from get.
     */
    private ThreadLocal<WebDriver> dashDrivers = null;
    private ThreadLocal<WebDriver> polarisDrivers = null;

    public WebDriver createDashDriver() {
    	return createDashDriver(false);
    }
    /**
     * Storing the result makes it reachable through getDashDriver and quitDashDriver on this
     * thread; a second call replaces the stored driver without quitting the earlier one.
     */
    public WebDriver createDashDriver(boolean headless) {
        WebDriver driver = initializeBrowser("chrome", headless);
        dashDrivers.set(driver);
        return driver;
    }

    public WebDriver createPolarisDriver() {
        WebDriver driver = initializeBrowser("chrome", false);
        polarisDrivers.set(driver);
        return driver;
    }

    public void quitDrivers() {
        quitDashDriver();
        quitPolarisDriver();
    }

    /**
     * Clearing the slot after quit makes a repeated call a no-op rather than quitting an already
     * closed session.
     */
    public void quitDashDriver() {
        WebDriver driver = dashDrivers.get();
        if (driver != null) {
            driver.quit();
            dashDrivers.set(null);
        }
    }

    public void quitPolarisDriver() {
        WebDriver driver = polarisDrivers.get();
        if (driver != null) {
            driver.quit();
            polarisDrivers.set(null);
        }
    }

    public WebDriver getDashDriver() {
    		return dashDrivers.get();
    }

    /**
     * Any exception is logged and swallowed, so if startup fails before a driver is constructed,
     * null is returned and the create methods store and return that null.
     */
    private WebDriver initializeBrowser(String browserName, boolean headless) {
        log.info("Initializing the browser..");
        WebDriver driver = null;

        try {
            DesiredCapabilities _capabilities = new DesiredCapabilities(buildCapabilities(browserName, headless));
            log.info("Creating a standard browser driver..");

            // Names are matched case-insensitively, and any unlisted name, including a mistyped
            // one, falls through to Chrome.
            switch (browserName.toLowerCase()) {
                case "ie":
                case "internet explorer":
                case "ie64":
                case "internet explorer64":
                    log.info("Returning internet explorer driver instance..");
                    driver = new InternetExplorerDriver(_capabilities);
                    break;
                case "firefox":
                case "ff":
                    log.info("Returning firefox instance..");
                    FirefoxOptions ffopts = new FirefoxOptions(_capabilities);
                    driver = new FirefoxDriver(ffopts);
                    break;
                case "chrome":
                default:
                    log.info("Returning chromedriver instance..");
                    // The Chrome branch ignores _capabilities and builds fresh options, then
                    // starts its own driver service on a free port using the
                    // webdriver.chrome.driver executable; if that property is unset, new File
                    // throws and the catch logs it.
                    ChromeDriverService service = new ChromeDriverService.Builder().usingDriverExecutable(
                            new File(System.getProperty("webdriver.chrome.driver")))
                            .usingAnyFreePort()
                            .build();
                    ChromeOptions cropts = buildChromeOptions(false, headless);
                    driver = new ChromeDriver(service, cropts);
                   break;
            }

            driver.manage().window().maximize();
        } catch (Exception e) {
            log.error("Error during browser initialization", e);
        }

        return driver;
    }

    private static Capabilities buildCapabilities(String _browserName, boolean headless) throws Exception {
        log.info(String.format("Building capabilities for browser: [%s]", _browserName));
        
        switch (_browserName.toLowerCase()) {
            case "ie":
            case "internet explorer":
            case "ie64":
            case "internet explorer64":
                return buildInternetExplorerCapabilities();
            case "firefox":
            case "chrome":
            default:
                return buildChromeOptions(false, headless);
        }
    }

    /**
     * Every caller here passes false for mobile; passing true throws a RuntimeException before any
     * option is set.
     */
    private static ChromeOptions buildChromeOptions(boolean mobile, boolean headless) throws Exception {
        log.info("Building Chrome options..");

        HashMap<String, Object> chromePrefs = new HashMap<>();
        chromePrefs.put("download.default_directory", System.getProperty("downloadDirectory"));

        ChromeOptions _options = new ChromeOptions();

        if (mobile) {
            log.info("Building mobile simulator capabilities..");
            throw new RuntimeException("Mobile browser not yet supported");

        }

        _options.setAcceptInsecureCerts(true);
        _options.addArguments("--acceptSslCerts");
        _options.addArguments("--ignore-certificate-errors");
		_options.addArguments("--start-maximized");
        _options.addArguments("--enable-automation");
        _options.addArguments("--no-sandbox");
        _options.addArguments("--disable-features=VizDisplayCompositor");
        _options.addArguments("--disable-infobars");
        _options.addArguments("--disable-dev-shm-usage");
        
        _options.setAcceptInsecureCerts(true);

        // Only headless runs get an explicit window size; otherwise the window is sized by
        // --start-maximized and by the maximize call in initializeBrowser.
        if (headless) {
        	_options.addArguments("--headless");
        	_options.addArguments("--disable-gpu");
        	_options.addArguments("window-size=1296, 696");
        }
        log.info("Returning Chrome options");
        return _options;
    }

    /**
     * Starts from the IE defaults and asks for a private, cleanly reset session launched through
     * CreateProcess, with the Protected Mode settings check skipped.
     */
    private static Capabilities buildInternetExplorerCapabilities() {
        DesiredCapabilities _capabilities = DesiredCapabilities.internetExplorer();

        _capabilities.setCapability("ie.browserCommandLineSwitches", "-private");
        _capabilities.setCapability("ie.ensureCleanSession", true);
        _capabilities.setCapability("ignoreProtectedModeSettings", true);
        _capabilities.setCapability("ie.forceCreateProcessApi", true);

        return _capabilities;
    }
}
