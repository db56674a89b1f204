/*
 * Entry names looked up in update archives; the repository name is also the local output file.
 */
package com.belretra.repository;

public final class RepositoryFiles
{
   public static String repositoryFileName = "repository.dat";
   public static String updateFileName = "update.rln";
}
