// Stand-in for ConvenientBanner's CBViewHolderCreator (library not served by any registry): called members only.
package com.bigkoo.convenientbanner.holder;

/**
 * Gives the banner a new Holder for each page it shows.
 */
public interface CBViewHolderCreator {

    Holder createHolder();
}
