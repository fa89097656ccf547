#!/bin/sh
# STAND-IN BROWSER, not part of the program: records the address it is started with, one line per
# start, in browser.log in the working directory. Choose it with Options > Select Default Browser.
echo "$1" >> browser.log
