package com.eltetor.bean;

import java.io.Serializable;

/**
 * A city news item of the local channel's list (the news tab keeps a list of them).
 */
public class NewCityEntity implements Serializable {
}
