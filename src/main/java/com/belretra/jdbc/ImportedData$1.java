/*
 * Empty package-private class that declares no fields or methods.
 */
package com.belretra.jdbc;

 class ImportedData$1 { }
