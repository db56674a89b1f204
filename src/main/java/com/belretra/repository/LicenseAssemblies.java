package com.belretra.repository;

/**
 * The licensed assemblies of the installation, made by RepositoryManager.
 */
final class LicenseAssemblies
{
   LicenseAssemblies()
   {
   }
}
