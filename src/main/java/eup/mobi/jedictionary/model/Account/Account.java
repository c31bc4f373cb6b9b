package eup.mobi.jedictionary.model.Account;

/**
 * The signed-in account, stored as JSON in the preferences: {"result":{"username","email"}}.
 */
public class Account {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String username;
        private String email;

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }
    }
}
