package com.lanletro.pt;

/**
 * The help page under the name that the fallback navigation uses.
 */
public class Help_Fragment extends HelpPage {
}
