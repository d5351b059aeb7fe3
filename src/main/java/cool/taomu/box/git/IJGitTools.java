package cool.taomu.box.git;

import java.util.List;
import java.util.Map;

import org.eclipse.jgit.api.ListBranchCommand;

/**
 * Git operations addressed by a repository directory path passed on every call, so the interface
 * itself holds no repository. Clone is the only operation that takes a URL instead of an existing
 * directory.
 */
public interface IJGitTools {
    /**
     * Clone.
     *
     * @param recursive the recursive
     * @param directory the directory
     * @return the string
     */
    String clone(final String url,final boolean recursive, final String directory) ;

    /**
     * Checkout void.
     *
     * @param branch the branch
     */
    void checkout(final String directory, final String branch) ;

    /**
     * Checkout branch void.
     *
     * @param branch the branch
     */
    void checkoutBranch(final String directory, final String branch);

    /**
     * Pull void.
     *
     * @param branch the branch
     */
    void pull(final String directory, final String branch) ;
     /**
     * Branch list.
     *
     * @return the list
     */
    List<String> branchList(final String directory,final ListBranchCommand.ListMode listMode);

    /**
     * Overload without a ListBranchCommand.ListMode. The interface does not fix which branches it
     * returns, so callers that need remote or all branches should pass the mode explicitly.
     */
    List<String> branchList(final String directory);

    /**
     * Merge void.
     *
     * @param branchName the branch name
     */
    void merge(final String directory, final String name , final String branchName, final String fullName);

    /**
     * Reset void.
     *
     * @param branch the branch
     */
    void reset(final String directory, final String branch);


    /**
     * Log one string.
     *
     * @return the string
     */
    String logOne(final String directory);



    /**
     * Log all list.
     *
     * @return the list
     */
    List<String> logAll(final String directory);


    /**
     * Fetch string.
     *
     * @param branch the branch
     * @return the string
     */
    String fetch(final String directory, final String branch);

    /**
     * Fetch all string.
     *
     * @return the string
     */
    String fetchAll(final String directory);


    /**
     * Push string.
     *
     * @param branch the branch
     * @return the string
     */
    String push(final String directory, final String branch, final String remote);



    /**
     * Status map.
     *
     * @return the map
     */
    Map<String, String> status(final String directory);


    /**
     * Revert void.
     */
    void revert(final String directory, final String commit);
}
