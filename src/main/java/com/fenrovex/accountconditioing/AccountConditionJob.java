package com.fenrovex.accountconditioing;

/**
 * A single setup step run before an extract test. It takes no input and returns nothing, so each
 * implementation holds its own target account and state.
 */
public interface AccountConditionJob {
    
    /**
     * Performs all necessary tasks to condition an account.  Within the context 
     * of an extract test, accounts have to be conditioned in order to ensure 
     * that the correct testing data is present before executing the test.
     * When implementing this method, it is best to make the method idempotent. 
     * @pre none
     * @post Account will be in the desired condition per the implementation.
     */
    public void condition();
    
}
