/*
 * Concrete API client whose default host is API_MS_SERVER_URL, read at construction.
 */
package com.dorletix.android.corerest.client;

public class DorletixApiImpl extends AbstractBaseAPI{
    public DorletixApiImpl() {
        super();
        this.API_SERVER_URL= DorletixApiConfig.API_MS_SERVER_URL;
    }

}
